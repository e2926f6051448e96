package org.pritazo.grigory.dchess.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads data/config from the working directory. Each line "rules NAME FILE" or "theme NAME FILE"
 * offers a rules or theme file: the first word is the kind, the last the class-path resource and
 * the words between the name shown in the dialogs. Other lines are skipped.
 */
public class ConfigLoader {

	private static final String CONFIG_FILE = "data/config";

	private ArrayList<String> myRulesName = new ArrayList<String>();
	private ArrayList<String> myRules = new ArrayList<String>();
	private ArrayList<String> myThemeName = new ArrayList<String>();
	private ArrayList<String> myTheme = new ArrayList<String>();

	public ConfigLoader() throws FileNotFoundException {
		Scanner sc = new Scanner(new File(CONFIG_FILE));
		while (sc.hasNextLine()) {
			String line = sc.nextLine().trim();
			int first = line.indexOf(' ');
			int last = line.lastIndexOf(' ');
			if (first < 0) {
				continue;
			}
			String name = line.substring(first, last).trim();
			String file = line.substring(last + 1);
			if (line.startsWith("rules ")) {
				myRulesName.add(name);
				myRules.add(file);
			}
			if (line.startsWith("theme ")) {
				myThemeName.add(name);
				myTheme.add(file);
			}
		}
		sc.close();
	}

	public int getRulesCount() {
		return myRules.size();
	}

	public String getRulesName(int index) {
		return myRulesName.get(index);
	}

	public String getRules(int index) {
		return myRules.get(index);
	}

	public int getThemeCount() {
		return myTheme.size();
	}

	public String getThemeName(int index) {
		return myThemeName.get(index);
	}

	public String getTheme(int index) {
		return myTheme.get(index);
	}
}
