/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGEncodeParam (see JPEGCodec): holds the quality,
 * clamped into 0..1.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
	float quality = 0.75f;

	public void setQuality(float quality, boolean forceBaseline)
	{
		this.quality = Math.max(0f, Math.min(1f, quality));
	}
}
