/* Stand-in for the Cocos2d-x game's native library: an empty libgame.so for System.loadLibrary("game"). */
