/*
 * Builds a province, city and area tree from a JSON response and maps place names to their ids.
 * getProvinces parses only on its first call and keeps the result in the static provinces list.
 * findAddressCodes searches that list, so getProvinces must have run first.
 */
package com.lorvemex.media;

import com.lorvemex.model.address.AreaData;
import com.lorvemex.model.address.CityData;
import com.lorvemex.model.address.ProvinceData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 地区库
public class AddressRepository {
	public static List<ProvinceData> provinces;

	public static List<ProvinceData> getProvinces(String resp) {
		// Later calls return the cached list and ignore resp, even when it differs.
		if (provinces == null) {
			provinces = parseProvinces(resp);
		}
		return provinces;
	}

	public static List<ProvinceData> parseProvinces(String resp) {

		JSONArray provinceArray;
		List<ProvinceData> parsed = new ArrayList<>();
		try {
			// Expects data.list holding provinces, each with id, name and a city array, each city
			// with id, name and an area array. Any missing key or bad JSON stops parsing, and only
			// the provinces finished before that point are returned.
			JSONObject data = new JSONObject(resp).getJSONObject("data");
			provinceArray = data.getJSONArray("list");
			for (int p = 0; p < provinceArray.length(); p++) {
				JSONObject prov = provinceArray.getJSONObject(p);
				ProvinceData provinceData = new ProvinceData();
				provinceData.setId(prov.getString("id"));
				provinceData.setName(prov.getString("name"));

				JSONArray cityArray = prov.getJSONArray("city");
				List<CityData> cities = new ArrayList<>();
				for (int c = 0; c < cityArray.length(); c++) {
					JSONObject city = cityArray.getJSONObject(c);
					CityData cityData = new CityData();
					cityData.setId(city.getString("id"));
					cityData.setName(city.getString("name"));

					JSONArray areaArray = city.getJSONArray("area");
					List<AreaData> areas = new ArrayList<>();
					for (int k = 0; k < areaArray.length(); k++) {
						JSONObject area = areaArray.getJSONObject(k);
						AreaData areaData = new AreaData();
						areaData.setId(area.getString("id"));
						areaData.setName(area.getString("name"));
						areas.add(areaData);
					}
					cityData.setAreas(areas);
					cities.add(cityData);
				}
				provinceData.setCities(cities);
				parsed.add(provinceData);
			}
		} catch (Exception e) {

		}

		return parsed;
	}

	public static String[] findAddressCodes(final String pname, String cname,
			final String aname) {
		// The city name 省直辖县级行政单位 is searched for as 省属虚拟市 instead.
		if (cname.equals("省直辖县级行政单位")) {
			cname = "省属虚拟市";
		}
		// Levels that don't match stay "": a matching province with no matching city gives
		// {provinceId, "", ""}. Only the first name match at each level is searched. A failed
		// lower match returns at once, without trying later entries that share that name.
		String[] result = { "", "", "" };

		for (int p = 0; p < provinces.size(); p++) {
			if (provinces.get(p).getName().equals(pname)) {
				result[0] = provinces.get(p).getId();
				for (int c = 0; c < provinces.get(p).getCities().size(); c++) {
					if (provinces.get(p).getCities().get(c).getName()
							.equals(cname)) {
						result[1] = provinces.get(p).getCities().get(c).getId();
						for (int a = 0; a < provinces.get(p).getCities().get(c)
								.getAreas().size(); a++) {
							if (provinces.get(p).getCities().get(c).getAreas()
									.get(a).getName().equals(aname)) {
								result[2] = provinces.get(p).getCities().get(c)
										.getAreas().get(a).getId();
								return result;
							}
						}
						return result;
					}
				}
				return result;
			}
		}
		return result;
	}

}
