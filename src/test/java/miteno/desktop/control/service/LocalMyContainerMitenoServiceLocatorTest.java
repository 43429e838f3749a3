/*
 * Integration tests that go through the locator and then check the results over JDBC. They check
 * that each sale is stored with its own consignment number, that a refused sale reaches the caller
 * and leaves no row, and that the remote manager found by JNDI lists the same descriptions as the
 * objeto_aquisicao table.
 */
package miteno.desktop.control.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoRemoteManager;

import java.math.BigDecimal;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;

import miteno.db.Venda;

import org.junit.Test;

public class LocalMyContainerMitenoServiceLocatorTest
{
	private static final MitenoServiceLocator LOCATOR = new LocalMyContainerMitenoServiceLocator();

	/**
	 * Binds values to parameters 1, 2 and so on in order, and returns the first column of each row
	 * as text, so count(*) comes back as "0". The connection is closed after all rows are read.
	 */
	private static List<String> query( final String database, final String sql, final Object... values ) throws Exception
	{
		final PreparedStatement statement = DriverManager
			.getConnection( "jdbc:postgresql://db.example:5434/" + database, "db-user", "CHANGE_ME" ).prepareStatement( sql );
		for ( int i = 0; i < values.length; i++ )
		{
			statement.setObject( i + 1, values[ i ] );
		}
		final List<String> rows = new ArrayList<>();
		for ( final ResultSet result = statement.executeQuery(); result.next(); )
		{
			rows.add( result.getString( 1 ) );
		}
		statement.getConnection().close();
		return rows;
	}

	/**
	 * Builds an unsaved sale and sends it through the located service, so a refusal propagates to
	 * the calling test.
	 */
	private static Venda vender( final String cliente, final BigDecimal valor )
	{
		final Venda venda = new Venda();
		venda.cliente = cliente;
		venda.valor = valor;
		return LOCATOR.locate().realizarVenda( venda );
	}

	@Test
	public void eachSaleThroughLocateIsStoredWithItsOwnConsignment() throws Exception
	{
		final Venda first = vender( "Ana", BigDecimal.TEN );
		final Venda second = vender( "Bruno", BigDecimal.ONE );
		// MockAerConsigClient builds the number from the id, so two ids give two numbers, such as
		// AC-1 and AC-2.
		assertNotEquals( first.numeroConsignacao, second.numeroConsignacao );
		// The expected order assumes that first, being saved earlier, got the lower id.
		assertEquals( List.of( first.numeroConsignacao, second.numeroConsignacao ), query( "miteno-dev",
			"select numeroConsignacao from venda where id in ( ?, ? ) order by id", first.id, second.id ) );
	}

	@Test
	public void refusedSaleReachesTheCallerAndLeavesNoRow() throws Exception
	{
		// A name unique to this run, so the count sees only rows made here.
		final String cliente = "recusada-" + System.nanoTime();
		// The client rejects any value that is not positive, so both null and zero must be
		// refused.
		for ( final BigDecimal valor : new BigDecimal[] { null, BigDecimal.ZERO } )
		{
			try
			{
				vender( cliente, valor );
				fail();
			}
			catch ( final RuntimeException expected )
			{
				// The refusal must arrive wrapped, with the client's IllegalArgumentException as
				// its direct cause.
				assertEquals( IllegalArgumentException.class, expected.getCause().getClass() );
			}
		}
		// save runs before the client refuses, so this count of "0" holds only if each such insert
		// is undone.
		assertEquals( List.of( "0" ), query( "miteno-dev", "select count(*) from venda where cliente = ?", cliente ) );
	}

	@Test
	public void remoteNameListsEveryAcquisitionObject() throws Exception
	{
		final List<String> listed = new ArrayList<>();
		for ( final ObjetoAquisicaoBean objeto : ( (ObjetoAquisicaoRemoteManager) new InitialContext()
			.lookup( "ObjetoAquisicaoRemoteManagerBean/remote" ) ).listar() )
		{
			listed.add( objeto.descricao );
		}
		// Both sides are in id order, since the manager's query also orders by id.
		assertEquals( query( "sia-dev", "select descricao from objeto_aquisicao order by id" ), listed );
	}
}
