// Stand-in for the Theone SDK (not served by any registry): the early config request, same fetch as ConfigFactory.
package com.common.theone.interfaces.common.factory;

public class PreConfigFactory extends ConfigFactory {
    private static final PreConfigFactory INSTANCE = new PreConfigFactory();

    public static PreConfigFactory getInstance() {
        return INSTANCE;
    }
}
