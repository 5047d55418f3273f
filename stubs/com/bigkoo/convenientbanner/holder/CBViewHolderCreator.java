// Stand-in for the ConvenientBanner carousel library (not served by Maven Central): makes page holders.
package com.bigkoo.convenientbanner.holder;

/** Called once for every page the banner builds. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
