package sunrise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.dorroro.web3.ActionResult;
import com.renletro.icardreader.model.IdentityCardZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IDImageUtilTest {

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void photoBytesBecomeBitmap() {
        Bitmap bitmap = IDImageUtil.dealIDImage(png(51, 63));

        assertEquals(51, bitmap.getWidth());
        assertEquals(63, bitmap.getHeight());
    }

    @Test
    public void wltPhotoIsDecodedByTheNativeDecoder() {
        Bitmap bitmap = IDImageUtil.dealIDImage(new byte[1024]);

        assertEquals(102, bitmap.getWidth());
        assertEquals(126, bitmap.getHeight());
    }

    @Test
    public void cardIsDrawnFrontAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdentityCardZ card = new IdentityCardZ();
        card.name = "张三";
        card.sex = "男";
        card.ethnicity = "汉";
        card.birth = "19900102";
        card.address = "北京市东城区一号院二号楼三单元四层五号";
        card.cardNo = "11010119900102001X";
        card.authority = "北京市公安局东城分局";
        card.period = "20100102-20300102";
        card.avatar = png(102, 126);

        ActionResult result = (ActionResult) IDImageUtil.makeIDImage(activity, card);

        assertEquals(0, result.getStatus().getCode());
        Map files = (Map) result.getData();
        assertTrue(((File) files.get("cardon")).length() > 0);
        assertTrue(((File) files.get("cardoff")).length() > 0);
    }

    @Test
    public void aCardImageThatCannotBeSavedIsReportedAsAFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IdentityCardZ card = new IdentityCardZ();
        card.name = "宋江";
        card.sex = "男";
        card.ethnicity = "汉";
        card.birth = "19790315";
        card.address = "山东省济南市历下区泉城路十号";
        card.cardNo = "370102197903150031";
        card.authority = "济南市公安局历下分局";
        card.period = "20150315-20350315";
        card.avatar = png(102, 126);
        // an image's file name taken by a folder: that image can't be written
        File back = new File(Environment.getExternalStorageDirectory(), "temp/off.jpg");
        assertTrue(back.mkdirs());
        assertEquals(-1, ((ActionResult) IDImageUtil.makeIDImage(activity, card)).getStatus().getCode());

        File front = new File(back.getParentFile(), "on.jpg");
        assertTrue(back.delete() && front.delete() && front.mkdir());
        assertEquals(-1, ((ActionResult) IDImageUtil.makeIDImage(activity, card)).getStatus().getCode());
    }
}
