/*
 * Completes a sale by saving it in the thread's Hibernate session, which gives it its id, then
 * asking the configured client for a consignment number and storing that number on the sale.
 */
package miteno.service;

import javax.ejb.Stateless;

import miteno.aerconsig.AerConsigClient;
import miteno.db.Venda;
import miteno.db.hibernate.util.HibernateUtil;

@Stateless
public class MitenoServiceBean implements MitenoService
{
	private final AerConsigClient aerConsigClient;

	public MitenoServiceBean() throws Exception
	{
		// The system property miteno.aerconsig.client must name a class with a no-argument
		// constructor, or construction fails.
		this.aerConsigClient = (AerConsigClient) Class.forName( System.getProperty( "miteno.aerconsig.client" ) )
			.getDeclaredConstructor().newInstance();
	}

	@Override
	public Venda realizarVenda( final Venda venda )
	{
		HibernateUtil.getSession().save( venda );
		venda.numeroConsignacao = this.aerConsigClient.registrarConsignacao( venda );
		return venda;
	}
}
