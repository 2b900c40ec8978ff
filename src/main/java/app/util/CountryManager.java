/*
 * Builds the list of selectable countries from the country info cached in UserDataCache, keeping
 * only those that have a local name in a string array resource, and picks the selected one by
 * country code. The country list, the local name map and the selected country are filled on first
 * use and kept in fields; reset clears them so the next getter rebuilds them from the cache.
 * Loading the list also copies the cached country code into countryCode, which getCountryCode then
 * returns.
 */
package app.util;

import android.text.TextUtils;

import com.chat.base.tabi.R;
import com.chat.base.tabi.TabiApplication;
import com.chat.base.tabi.tbean.common.TabiCountry;
import com.chat.base.tabi.tbean.common.TabiCountryInfoMd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CountryManager {

  public static class InstanceHolder {
    public static final CountryManager instance = new CountryManager();

    public static CountryManager getInstance() {
      return InstanceHolder.instance;
    }
  }

  public static CountryManager getInstance() {
    return InstanceHolder.getInstance();
  }

  public String countryCode = "";

  public TabiCountry selectedCountry = null;

  public List<TabiCountry> countries = null;

  /**
   * country code to local name
   */
  public HashMap<String, String> localNames = null;

  public CountryManager() {}


  public TabiCountry getSelectedCountry() {
    return selectedCountry == null ? findSelectedCountry() : selectedCountry;
  }

  public String getCountryCode() {
    return TextUtils.isEmpty(countryCode) ? getDefaultCountryCode() : countryCode;
  }

  /**
   * An empty list counts as not loaded, so a result with no named countries is rebuilt on every
   * call.
   */
  public synchronized List<TabiCountry> getCountries() {
    return AppUtils.isListEmpty(countries) ? (countries = loadCountries()) : countries;
  }

  public final HashMap<String, String> getLocalNames() {
    return localNames == null || localNames.isEmpty() ? loadLocalNames() : localNames;
  }

  public String getRegion() {
    return UserDataCache.getInstance().getCountryInfo().getRegion();
  }

  /**
   * entries are "code#localName"
   */
  public final HashMap<String, String> loadLocalNames() {
    localNames = new HashMap<String, String>();
    // Each entry such as "AB#Name" maps the code AB to Name; a later entry with the same code
    // replaces the earlier one.
    String[] countryWithLocalNames = TabiApplication.taiContext.getResources().getStringArray(R.array.e);
    for (int index = 0; index < countryWithLocalNames.length; index++) {
      String[] localNamePair = countryWithLocalNames[index].split("#");
      localNames.put(localNamePair[0], localNamePair[1]);
    }
    return localNames;
  }

  /**
   * falls back to the first country if none matches the country code, and to a country of that
   * code alone if the list is empty
   */
  public final TabiCountry findSelectedCountry() {
    List<TabiCountry> countries = getCountries();
    String selectedCountryCode = getCountryCode();
    int selectedIndex = 0;
    for (int index = 0; index < countries.size(); index++) {
      // Each country's name is compared with the code as an exact, case-sensitive string.
      if (countries.get(index).getName().equals(selectedCountryCode)) {
        selectedIndex = index;
        break;
      }
    }
    selectedCountry = countries.isEmpty() ? new TabiCountry(selectedCountryCode, null) : countries.get(selectedIndex);
    return selectedCountry;
  }


  public final List<TabiCountry> loadCountries() {
    HashMap<String, String> localNames = getLocalNames();
    // load from UserDataCache
    TabiCountryInfoMd countryInfoMd = UserDataCache.getInstance().getCountryInfo();
    List<TabiCountry> list = countryInfoMd.getCountries();
    countryCode = countryInfoMd.getCountry();
    // keep only countries that have a local name
    countries = new ArrayList<TabiCountry>();
    int size = list.size();

    for (int index = 0; index < size; index++) {
      TabiCountry tabiCountry = list.get(index);
      String localName = localNames.get(tabiCountry.getName());
      if (!TextUtils.isEmpty(localName)) {
        // The local name is set on the TabiCountry objects held by the cached country info, not on
        // copies of them.
        tabiCountry.setLocalName(localName);
        countries.add(tabiCountry);
      }
    }

    return countries;
  }

  public final String getDefaultCountryCode() {
    return UserDataCache.getInstance().getCountryInfo().getCountry();
  }


  /**
   * countryCode becomes null, which getCountryCode treats like an empty value and answers with the
   * cached country; getLocalNames likewise reloads a null map.
   */
  public void reset() {
    countryCode = null;
    selectedCountry = null;
    countries = null;
    localNames = null;
  }


}
