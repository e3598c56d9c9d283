/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder (see JPEGCodec): writes a real JPEG
 * through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder
{
	private OutputStream out;

	JPEGImageEncoder(OutputStream out)
	{
		this.out = out;
	}

	/**
	 * The image is ignored here and a fresh quality-only parameter is returned. The real codec
	 * builds its defaults from the image.
	 */
	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage image)
	{
		return new JPEGEncodeParam();
	}

	public void encode(BufferedImage image, JPEGEncodeParam param) throws IOException
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.quality);
		ImageOutputStream ios = ImageIO.createImageOutputStream(out);
		writer.setOutput(ios);
		writer.write(null, new IIOImage(image, null, null), writeParam);
		ios.flush();
		writer.dispose();
	}
}
