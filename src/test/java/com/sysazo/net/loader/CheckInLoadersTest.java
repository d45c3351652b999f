package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sysazo.Prefecture;
import com.sysazo.consts.JapaneseColumn;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.checkin.CheckInCount;
import com.sysazo.net.entity.railroad.CompanyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The check-in loaders' failures, as their code tells them apart (their screens' tests run the good answers). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckInLoadersTest extends LoaderTestBase {

    /** A nickname the server refuses is an invalid answer, told apart from a failed request. */
    @Test
    public void refusedNicknameIsAnInvalidAnswerAndBadRequestsAreNetworkFailures() throws Exception {
        CheckInUserLoader users = new CheckInUserLoader(context, NetworkConfig.getContentsUrl(context));
        assertEquals(true, this.<Boolean>awaitSuspend(c -> users.registerUser("バスたろう", "bus", c)));
        // Sixteen characters: one more than a nickname may have.
        assertEquals(LoaderException.ResponseInvalidException.INSTANCE,
                this.<Boolean>awaitSuspend(c -> users.registerUser("あいうえおかきくけこさしすせそた", "bus", c)));

        // An unknown company's history, a period that is no date.
        CheckInHistoryLoader history = new CheckInHistoryLoader(context, NetworkConfig.getContentsUrl(context));
        assertTrue(this.awaitSuspend(c -> history.fetchCheckInHistory(new CompanyData("999", "不明"), JapaneseColumn.ALL, 0, c))
                instanceof LoaderException.LoaderNetworkException);
        CheckInPeriodLoader period = new CheckInPeriodLoader(context, NetworkConfig.getContentsUrl(context));
        assertTrue(this.awaitSuspend(c -> period.fetchCheckInPeriodList("2025-05-01", "someday", 0, c))
                instanceof LoaderException.LoaderNetworkException);
    }

    /** With the server unreachable the totals fail and the company list reports its failure. */
    @Test
    public void totalsAndCompaniesFailWithoutTheServer() throws Exception {
        CheckInCountLoader count = new CheckInCountLoader(context, NetworkConfig.getContentsUrl(context));
        BusCompanyLoader companies = new BusCompanyLoader(context, NetworkConfig.getContentsUrl(context));
        server.stop();
        assertTrue(this.<CheckInCount>awaitSuspend(count::fetchCheckInCount) instanceof LoaderException.LoaderNetworkException);
        companies.loadLocalBusCompanies(Prefecture.Region.KANTO, listener(BusCompanyLoader.CompanyListener.class));
        assertEquals(ERROR, await());
    }
}
