// Stand-in for TopOn's ad error (not served).
package com.anythink.core.api;

public class AdError {
}
