package androidx.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.binding.TermSettingBinding;
import com.sysazo.local.bus.binding.TermSettingBindingImpl;
import com.sysazo.local.bus.ui.fragment.checkin.history.term.TermSettingViewModel;
import com.sysazo.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The data binding stand-in through the term setting binding, set up as its fragment sets it up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingStandInTest {

    private static String shown(Date date) {
        return DateUtils.formatDate(date, DateUtils.DateFormat.DATE_SPLIT_SLASH);
    }

    @Test
    public void bindingShowsTheModelFollowsItsChangesAndSendsClicks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_term_setting, null, false);
        // As the app's DataBinderMapperImpl builds it for this layout.
        TermSettingBinding binding = new TermSettingBindingImpl(DataBindingUtil.getDefaultComponent(), root);
        final List<String> calls = new ArrayList<>();
        TermSettingViewModel viewModel = new TermSettingViewModel(new TermSettingViewModel.Navigator() {
            @Override
            public void showDatePicker() {
                calls.add("picker");
            }

            @Override
            public void showTermHistory() {
                calls.add("history");
            }
        });
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(activity);
        activity.setContentView(binding.getRoot());
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(binding, DataBindingUtil.getBinding(root));
        assertEquals(shown(viewModel.getStartDate().getValue()), binding.startDateText.getText().toString());
        assertEquals(shown(viewModel.getEndDate().getValue()), binding.endDateText.getText().toString());

        Date picked = new Date(1_600_000_000_000L);
        viewModel.selectedRange(new Pair<Long, Long>(picked.getTime(), null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown(picked), binding.startDateText.getText().toString());

        binding.dateLayout.performClick();
        binding.decisionButton.performClick();
        assertEquals(List.of("picker", "history"), calls);
    }
}
