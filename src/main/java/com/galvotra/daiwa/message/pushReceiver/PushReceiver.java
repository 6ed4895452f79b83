/*
 * Base for all push handlers: it holds the push model that each subclass acts on in receiver.
 */
package com.galvotra.daiwa.message.pushReceiver;

import com.galvotra.daiwa.message.PushModel;

import java.util.Map;

public abstract class PushReceiver {

    protected PushModel pushModel;

    public PushReceiver(PushModel pushModel) {
        this.pushModel = pushModel;
    }

    public abstract void receiver() throws Exception;

    /**
     * Returns true only when the push's sound value equals 1.
     */
    protected boolean isNotify(Map session) {
        return pushModel.getSound() == 1;
    }

}
