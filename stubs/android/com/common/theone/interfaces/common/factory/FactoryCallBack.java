// Stand-in for the Theone SDK (not served by any registry): answer of a config request.
package com.common.theone.interfaces.common.factory;

public interface FactoryCallBack {
    void onSuccess();

    void onError();
}
