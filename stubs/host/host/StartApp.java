// The README's start: Robolectric stands in for Android and starts the launcher activity, then
// prints what the screen shows. Run by surefire on its own: mvn test -Dtest=StartApp
package host;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.MivoNix.Toplatestfreeringtone.main.MainActivity;
import com.MivoNix.Toplatestfreeringtone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(() -> {
            RecyclerView list = activity.findViewById(R.id.commenlist);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2
                    && activity.findViewById(R.id.wait).getVisibility() != View.VISIBLE;
        });
        System.out.println("=== MainActivity shows:");
        for (String text : Host.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
