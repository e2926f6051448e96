package org.pritazo.grigory.dchess.io;

import org.pritazo.grigory.dchess.rules.Rules;

/**
 * Source of a game's rules: open() reads it, createRules() builds the Rules from what was read.
 */
public interface IReader {

	/**
	 * Read the rules source.
	 */
	public void open() throws Exception;

	/**
	 * @return rules built from the source read by open()
	 */
	public Rules createRules();
}
