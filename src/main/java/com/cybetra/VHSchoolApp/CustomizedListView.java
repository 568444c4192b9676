package com.cybetra.VHSchoolApp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads a list of students from an XML feed and shows one row per name element.
 */
public class CustomizedListView extends Activity{
	// Static variables for Keys
	static final String KEY_STUDENTID = "StudentId";
	static final String KEY_SCHOLARNO = "ScholarNo";
	static final String KEY_STUDENTID1 = "StudentId1";
	static final String KEY_STUDENTID2 = "StudentId2";
	static final String KEY_NAME = "name";
	static final String KEY_THUMB_URL = "iPhoto";
	String cSchoolCode="1";
	String nmobileno ="5550100000";

	ListView list;
	LazyAdapter adapter;
	/**
	 * This must stay declared after cSchoolCode and nmobileno, because field initializers run in
	 * textual order. Changing either value later does not change the URL.
	 */
	String URL="https://schoolapp.example/AndroidMSSQL/Imagelistview.php?nCampusId="+cSchoolCode+"&nmobileno="+nmobileno;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customized_list_view);

		ArrayList<HashMap<String, String>> studentList = new ArrayList<HashMap<String, String>>();

		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(URL); // getting XML from URL
		Document doc = parser.getDomElement(xml); // getting DOM element

		// Each name element is one row. The values are read from the child tags named by the keys,
		// not from the element's own text.
		NodeList nl = doc.getElementsByTagName(KEY_NAME);
		// looping through all <name> nodes
		for (int i = 0; i < nl.getLength(); i++) {
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();
			// The cast assumes every matched node is an element. getElementsByTagName only returns
			// elements, so it holds.
			Element e = (Element) nl.item(i);
			// adding each child node to HashMap key => value
			map.put(KEY_SCHOLARNO, parser.getValue(e, KEY_SCHOLARNO));
			map.put(KEY_STUDENTID, parser.getValue(e, KEY_STUDENTID));
			map.put(KEY_STUDENTID1, parser.getValue(e, KEY_STUDENTID1));
			map.put(KEY_STUDENTID2, parser.getValue(e, KEY_STUDENTID2));
			map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));

			// adding HashMap to ArrayList
			studentList.add(map);
		}

		list = (ListView) findViewById(R.id.list);

		// Getting adapter by passing xml data ArrayList
		adapter = new LazyAdapter(this, studentList);
		list.setAdapter(adapter);

		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
}
