/*
 * Class with no fields or methods; its instances carry no data.
 */
package dranodor.ui.event;

public class EmptyItem {
	
}
