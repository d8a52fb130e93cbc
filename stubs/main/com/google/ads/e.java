// Stand-in for the banner-ad SDK's ad request; the stand-in sends nothing anywhere.
package com.google.ads;

public class e {
    public void a() {
    }
}
