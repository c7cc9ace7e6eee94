/* Stand-in for the native library "http" that httputility loads; nothing calls its native method, so it holds no functions. */
