/*
 * Service contract for completing a sale and returning the processed sale.
 */
package miteno.service;

import miteno.db.Venda;

public interface MitenoService
{
	Venda realizarVenda( Venda venda );
}
