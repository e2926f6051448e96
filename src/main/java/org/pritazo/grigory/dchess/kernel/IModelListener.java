/*
 * Declares one no-argument update callback for implementers to receive.
 */
package org.pritazo.grigory.dchess.kernel;

public interface IModelListener {

	public void update();

}
