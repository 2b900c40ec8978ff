package app.util;

import static org.junit.Assert.assertEquals;

import com.chat.base.tabi.tbean.common.TabiCountry;
import com.chat.base.tabi.tbean.common.TabiCountryInfoMd;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryManagerTest {

    /**
     * Of ARG, COL and XYZ, only the first two get a local name, so two are offered.
     */
    private static void countryInfo(String region, String country) {
        UserDataCache.getInstance().setCountryInfo(GsonHelper.getInstance().fromJson(
                "{\"region\":\"" + region + "\",\"country\":\"" + country + "\",\"countries\":"
                        + "[{\"name\":\"ARG\"},{\"name\":\"COL\"},{\"name\":\"XYZ\"}]}", TabiCountryInfoMd.class));
    }

    /**
     * The singleton keeps state between tests, so it is reset before each one.
     */
    @Before
    public void reset() {
        CountryManager.getInstance().reset();
    }

    @Test
    public void regionAndCountryComeFromTheServersCountryInfo() {
        countryInfo("es", "COL");
        CountryManager manager = CountryManager.getInstance();

        assertEquals("es", manager.getRegion());
        // only countries with a local name are offered, under that name
        List<TabiCountry> offered = manager.getCountries();
        assertEquals(2, offered.size());
        // Index 1 is COL because the offered list keeps the server's order.
        assertEquals("Colombia", offered.get(1).getLocalName());
        assertEquals("COL", manager.getSelectedCountry().getName());
    }

    @Test
    public void aCountryNotOfferedFallsBackToTheFirst() {
        countryInfo("es", "XYZ");
        CountryManager manager = CountryManager.getInstance();

        assertEquals("ARG", manager.getSelectedCountry().getName());
        // The selection falls back to ARG, but the country code stays the user's own XYZ.
        assertEquals("XYZ", manager.getCountryCode());
    }

    @Test
    public void withNoCountryOfferedTheUsersOwnCountryIsSelected() {
        // The only country has no local name, so none is offered.
        UserDataCache.getInstance().setCountryInfo(GsonHelper.getInstance().fromJson(
                "{\"region\":\"es\",\"country\":\"XYZ\",\"countries\":[{\"name\":\"XYZ\"}]}", TabiCountryInfoMd.class));

        assertEquals("XYZ", CountryManager.getInstance().getSelectedCountry().getName());
    }
}
