// Stand-in for MSA's identifier supplier (not served).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
