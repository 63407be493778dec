package com.calbedor.uikit.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calbedor.uikit.qr.util.QrcodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The scanner's album path: a picture file holding a QR code is decoded to its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String savePng(Bitmap bitmap) throws Exception {
        File f = tmp.newFile("shot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void decodesTheQrCodeInAPictureFile() throws Exception {
        String text = "https://m.example.com/car/7?from=qr";
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Result result = QrcodeUtils.scanningImage(savePng(bmp));
        assertNotNull(result);
        assertEquals(text, result.getText());
    }

    @Test
    public void pictureWithoutACodeOrNoPictureGivesNull() throws Exception {
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertNull(QrcodeUtils.scanningImage(savePng(blank)));
        assertNull(QrcodeUtils.scanningImage(new File(tmp.getRoot(), "missing.png").getAbsolutePath()));
        assertNull(QrcodeUtils.scanningImage(null));
    }
}
