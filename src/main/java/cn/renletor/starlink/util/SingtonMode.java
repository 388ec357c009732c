package cn.renletor.starlink.util;

public class SingtonMode {

	private static ImageLruCache myLruCache;
	private static SingtonMode singtonMode = null;
	
	static
	{
		// The cache is built once when the class loads. Example: maxMemory 268435456 gives
		// 33554432.
		myLruCache = new ImageLruCache(getMemory());
		singtonMode = new SingtonMode();
	}

	private SingtonMode()
	{
	}

	public static SingtonMode newSingtonMode()
	{
		return singtonMode;
	}
	public ImageLruCache getMyLruCache() {
		return myLruCache;
	}

	private static int getMemory()
	{
		// The LruCache will configure itself to hold one eighth of
		//   the maximum memory
		return (int) (Runtime.getRuntime().maxMemory() / 8);
	}
}
