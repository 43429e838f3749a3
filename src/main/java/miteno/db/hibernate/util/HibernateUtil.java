/*
 * Builds one session factory when the class loads, over the SifarewebDS data source, and hands out
 * the session bound to the calling thread. A caller opens a transaction with
 * setToSingleTransaction and ends it with the commit or rollback method on the same thread.
 */
package miteno.db.hibernate.util;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

import miteno.db.Venda;

public class HibernateUtil
{
	/**
	 * With the thread context, getCurrentSession gives the same session to every call on one
	 * thread until its transaction ends.
	 */
	private static final SessionFactory SESSION_FACTORY = new AnnotationConfiguration()
		.addAnnotatedClass( Venda.class )
		.setProperty( "hibernate.connection.datasource", "SifarewebDS" )
		.setProperty( "hibernate.current_session_context_class", "thread" )
		.buildSessionFactory();

	public static void setToSingleTransaction()
	{
		getSession().beginTransaction();
	}

	public static Session getSession()
	{
		return SESSION_FACTORY.getCurrentSession();
	}

	public static void removeSingleTransactionCommit()
	{
		getSession().getTransaction().commit();
	}

	public static void removeSingleTransactionRollback()
	{
		getSession().getTransaction().rollback();
	}
}
