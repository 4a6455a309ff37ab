// Stand-in for TopOn's ad facts (not served).
package com.anythink.core.api;

public class ATAdInfo {
}
