// Stand-in for the banner-ad SDK's listener: a() an ad was received, b() none could be had.
package com.google.ads;

public interface b {
    void a();
    void b();
}
