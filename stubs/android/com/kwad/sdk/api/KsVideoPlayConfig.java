// Stand-in for the Kuaishou ad SDK (not served by any registry): play options of a shown video (callers pass null).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
