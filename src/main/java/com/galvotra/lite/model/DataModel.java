package com.galvotra.lite.model;

/**
 * Hands each presenter a fresh instance of the model class it asks for.
 */
public class DataModel {

    public static <T> T model(Class<T> modelClass) {
        try {
            return modelClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create " + modelClass.getName(), e);
        }
    }
}
