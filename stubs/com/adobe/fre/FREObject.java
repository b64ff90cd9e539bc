// Stand-in for the Adobe AIR runtime's extension API: an ActionScript value handed across the
// bridge. The extension takes none and returns none, so it holds nothing.
package com.adobe.fre;

public class FREObject {
}
