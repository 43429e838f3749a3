/*
 * Lists each acquisition object's description from the remote manager found through JNDI. It then
 * sells to the customer given in args[0] for the value given in args[1], and prints the sale's id
 * and consignment number, or the cause of a refusal.
 */
package miteno.desktop.control.service;

import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoRemoteManager;

import java.math.BigDecimal;

import javax.naming.InitialContext;

import miteno.db.Venda;

public class Exemplo
{
	public static void main( final String[] args ) throws Exception
	{
		final MitenoServiceLocator locator = new LocalMyContainerMitenoServiceLocator();
		for ( final ObjetoAquisicaoBean objeto : ( (ObjetoAquisicaoRemoteManager) new InitialContext()
			.lookup( "ObjetoAquisicaoRemoteManagerBean/remote" ) ).listar() )
		{
			System.out.println( objeto.descricao );
		}
		final Venda venda = new Venda();
		venda.cliente = args[ 0 ];
		// Text such as "abc" throws NumberFormatException here, before the try, so it is not
		// reported as a refusal.
		venda.valor = new BigDecimal( args[ 1 ] );
		try
		{
			locator.locate().realizarVenda( venda );
			System.out.println( "Venda " + venda.id + ", consignacao " + venda.numeroConsignacao );
		}
		catch ( final RuntimeException e )
		{
			// The tests expect a refusal to carry the client's IllegalArgumentException as its
			// cause, so only that cause is printed.
			System.out.println( "Venda recusada: " + e.getCause() );
		}
	}
}
