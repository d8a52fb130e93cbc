// Stand-in for the banner-ad SDK's banner sizes; the stand-in shows each as a plain coloured strip.
package com.google.ads;

public class f {
    public static final f a = new f(0xFF303030);

    final int color;

    private f(int color) {
        this.color = color;
    }
}
