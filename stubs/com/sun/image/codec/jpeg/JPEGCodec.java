/*
 * Stand-in for the old com.sun.image.codec.jpeg codec, which no registry serves: it hands the
 * encoding on to javax.imageio. Only the members the program calls.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
	public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
	{
		return new JPEGImageEncoder(out);
	}
}
