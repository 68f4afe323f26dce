// Engine stand-in (libGDX): a texture whose size is read from its image file; nothing is uploaded.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class Texture {
	private final int width, height;

	public Texture(FileHandle file) {
		try (InputStream in = file.read()) {
			BufferedImage image = ImageIO.read(in);
			if (image == null) throw new IOException("Not an image: " + file.path());
			width = image.getWidth();
			height = image.getHeight();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load " + file.path(), e);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	// nothing was uploaded, so there is nothing to free
	public void dispose() {
	}
}
