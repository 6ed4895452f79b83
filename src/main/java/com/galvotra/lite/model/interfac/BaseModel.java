/*
 * Empty marker interface giving the model interfaces a common supertype.
 */
package com.galvotra.lite.model.interfac;

public interface BaseModel {
}
