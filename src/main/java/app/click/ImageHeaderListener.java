package app.click;

import android.graphics.ImageDecoder;

// NewInvoice: the picked logo is decoded into software memory, so it can be drawn and scaled
public final class ImageHeaderListener implements ImageDecoder.OnHeaderDecodedListener {

	@Override
	public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
		decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
	}
}
