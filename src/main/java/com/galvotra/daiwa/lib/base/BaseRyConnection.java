/*
 * Abstract base whose subclasses supply connect(), the single call that starts their connection.
 */
package com.galvotra.daiwa.lib.base;

public abstract class BaseRyConnection {
    
    public abstract void connect();
}
