// Stand-in for the Adobe AIR runtime's extension API (FlashRuntimeExtensions), which no registry
// serves: the interface that the runtime loads a native extension through.
package com.adobe.fre;

public interface FREExtension {
	FREContext createContext(String contextType);

	void initialize();

	void dispose();
}
