// Stand-in for the Pangle ad SDK (not served by any registry): a reason to dislike an ad.
package com.bykv.vk.openvk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
