// Stand-in for the AerConsig server.
package miteno.aerconsig;

import miteno.db.Venda;

public class MockAerConsigClient implements AerConsigClient
{
	@Override
	public String registrarConsignacao( final Venda venda )
	{
		// A missing, zero or negative value is refused before any number is made.
		if ( venda.valor == null || venda.valor.signum() <= 0 )
		{
			throw new IllegalArgumentException( "Consignment refused: no positive value" );
		}
		// For id 7 this returns "AC-7", and a sale with no id yet gives "AC-null".
		return "AC-" + venda.id;
	}
}
