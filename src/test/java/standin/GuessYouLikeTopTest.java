package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.thousandfaces.HomeGuessYouLikeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The older home tab's guess-you-like block: the recommended cars the server answers, as rows. */
@RunWith(RobolectricTestRunner.class)
public class GuessYouLikeTopTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheRecommendedCars() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeGuessYouLikeView view = new HomeGuessYouLikeView(activity);
        activity.setContentView(view);
        List<View> rows = new ArrayList<>();
        StandIn.await(() -> {
            rows.clear();
            return find(view, R.id.layout_car_container, rows).size() > 0;
        });

        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(standIn.server().received().stream().anyMatch(r -> r.path.equals("/phone/v55/ucenter/guessyourlikecartop.ashx")));
    }

    private static List<View> find(View v, int id, List<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, into);
        }
        return into;
    }
}
