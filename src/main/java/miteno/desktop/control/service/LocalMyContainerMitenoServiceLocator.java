/*
 * Builds an in-process container and hands out MitenoService from it. The constructor deploys, in
 * order, a session interceptor, JTA, two PostgreSQL data sources, a Hibernate JPA unit bound to
 * DefaultDS, and then the stateless beans found by scanning. It then rebinds one bean under a
 * second JNDI name and registers a JVM shutdown hook that stops the container through the shared
 * ctx field. locate() only looks up the bean, and MyContextInterceptor wraps bean calls to give
 * sale methods a single HibernateUtil transaction.
 */
package miteno.desktop.control.service;

import br.mil.aer.sdab.sia.dao.ejb.ObjetoAquisicaoDaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;
import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoRemoteManagerBean;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import com.googlecode.mycontainer.datasource.DataSourceDeployer;
import com.googlecode.mycontainer.ejb.SessionInterceptorDeployer;
import com.googlecode.mycontainer.ejb.StatelessScannableDeployer;
import com.googlecode.mycontainer.jpa.HibernateJPADeployer;
import com.googlecode.mycontainer.jpa.JPADeployer;
import com.googlecode.mycontainer.jpa.JPAInfoBuilder;
import com.googlecode.mycontainer.kernel.ShutdownCommand;
import com.googlecode.mycontainer.kernel.boot.ContainerBuilder;
import com.googlecode.mycontainer.kernel.deploy.ScannerDeployer;
import com.googlecode.mycontainer.kernel.reflect.proxy.ContextInterceptor;
import com.googlecode.mycontainer.kernel.reflect.proxy.ProxyChain;
import com.googlecode.mycontainer.kernel.reflect.proxy.Request;

import miteno.db.hibernate.util.HibernateUtil;
import miteno.desktop.exception.MitenoDesktopRuntimeException;
import miteno.service.MitenoService;
import miteno.service.MitenoServiceBean;

/**
 * Boots an embedded container in-process and serves MitenoService from it; all setup runs once in
 * the constructor.
 */
public class LocalMyContainerMitenoServiceLocator implements MitenoServiceLocator
{	
	/**
	 * Used only by the shutdown hook to log a failed container shutdown.
	 */
	private static final Log LOG = LogFactory.getLog( LocalMyContainerMitenoServiceLocator.class );
	
	/**
	 * Added to the session interceptor deployer in the constructor, so it wraps calls on the
	 * deployed session beans.
	 */
	public static class MyContextInterceptor extends ContextInterceptor 
	{
		private static final long serialVersionUID = 4510313792501789205L;

		/**
		 * The match is made on the string form of the Method, which holds the declaring type and
		 * the method name. Any method of a type named MitenoService whose name starts with
		 * realizarVenda takes the transactional path. All other calls fall through to the plain
		 * proceed at the end.
		 */
		public Object intercept(Request req, ProxyChain chain) throws Throwable 
		{
			// sales run inside a single transaction, committed or rolled back here
			if ( req.getMethod().toString().matches( ".*MitenoService.realizarVenda.*" ) )
			{
				HibernateUtil.setToSingleTransaction();
				
				try 
				{
					final Object ret = chain.proceed( req );
					// Reached only when proceed returned normally, so the commit never follows a
					// failed sale.
					HibernateUtil.removeSingleTransactionCommit();
					return ret;
				} 
				catch ( final Exception ex ) 
				{
					// Rolls back and then rethrows the same exception, so the caller still sees
					// the failure.
					HibernateUtil.removeSingleTransactionRollback();
					throw ex;
				}
			}
			
			return chain.proceed( req );
		}		
	}
	
	/**
	 * Holds the container whose deployers the constructor configures one after another.
	 */
	private ContainerBuilder builder;
	/**
	 * The container's naming context, kept so the shutdown hook can pass it to ShutdownCommand.
	 */
	private InitialContext ctx;
	
	public LocalMyContainerMitenoServiceLocator()
	{
		// Set JVM-wide before any bean is deployed, so code that reads this property finds the
		// mock client class name.
		System.setProperty( "miteno.aerconsig.client", "miteno.aerconsig.MockAerConsigClient" );
		
		// Create container for deployers
		try 
		{
			this.builder = new ContainerBuilder();
		}
		catch ( final NamingException e )
		{
			// Turns the checked naming failure into an unchecked one, so a failed boot aborts
			// construction.
			throw new MitenoDesktopRuntimeException( e );
		}
		
		this.ctx = builder.getContext();
		
		// ---------------------------------------------------------------
		// session interceptor
		{
			// Deployed before the beans are scanned, so the interceptor is registered before any
			// bean is deployed.
			final SessionInterceptorDeployer sessionInterceptorDeployer = builder.createDeployer(SessionInterceptorDeployer.class);
			sessionInterceptorDeployer.addContextInterceptor( MyContextInterceptor.class );
			sessionInterceptorDeployer.deploy();
		}
		// ---------------------------------------------------------------
		// JTA
		builder.deployJTA();
		// ---------------------------------------------------------------
		// Data source
		{
			final DataSourceDeployer mitenoDs = builder.createDeployer(DataSourceDeployer.class);
			mitenoDs.setName( "SifarewebDS" );
			mitenoDs.setDriver( "org.postgresql.Driver" );
			mitenoDs.setUrl( "jdbc:postgresql://db.example:5434/miteno-dev" );
			mitenoDs.setUser( "db-user" );
			mitenoDs.setPass( "CHANGE_ME" );
			mitenoDs.deploy();
		}
		{
			// The JPA unit below names DefaultDS as its JTA data source, so this data source is
			// deployed before it.
			final DataSourceDeployer defaultDs = builder.createDeployer(DataSourceDeployer.class);
			defaultDs.setName( "DefaultDS" );
			defaultDs.setDriver( "org.postgresql.Driver" );
			defaultDs.setUrl( "jdbc:postgresql://db.example:5434/sia-dev" );
			defaultDs.setUser( "db-user" );
			defaultDs.setPass( "CHANGE_ME" );
			defaultDs.deploy();
		}
		// ---------------------------------------------------------------
		// JPA
		{
			final JPADeployer jpa = builder.createDeployer(HibernateJPADeployer.class);
			final JPAInfoBuilder info = (JPAInfoBuilder) jpa.getInfo();
			info.setPersistenceUnitName( "sia" );
			info.setJtaDataSourceName( "DefaultDS" );
			info.addJarFileUrl(ObjetoAquisicaoBean.class);
			// information for scan and auto deploy persistence unit
			info.setPersistenceUnitRootUrl(ObjetoAquisicaoBean.class);
	
			// special properties for hibernate
			final Properties props = info.getProperties();
			props.setProperty( "hibernate.dialect", "org.hibernate.dialect.PostgreSQLDialect" );
			// With validate, Hibernate checks the mappings against the existing schema at startup
			// and does not change the schema.
			props.setProperty( "hibernate.hbm2ddl.auto", "validate" );
			// SQL logging
			props.setProperty( "hibernate.show_sql", "false" );
			props.setProperty( "hibernate.transaction.auto_close_session", "true" );
			// in-memory cache provider
			props.setProperty( "hibernate.cache.provider_class", "org.hibernate.cache.HashtableCacheProvider" );
			jpa.deploy();
		}
		// ---------------------------------------------------------------
		// EJB scanner and deploy
		{
			// Deploys the stateless beans found in the locations of these three classes.
			// MitenoServiceBean/local, which locate() looks up, is among the names it binds.
			final ScannerDeployer scannerDeployer = builder.createDeployer(ScannerDeployer.class);
			scannerDeployer.add(new StatelessScannableDeployer() );
			scannerDeployer.scan( MitenoServiceBean.class );
			scannerDeployer.scan( ObjetoAquisicaoDaoBean.class );
			scannerDeployer.scan( ObjetoAquisicaoRemoteManagerBean.class );
			scannerDeployer.deploy();
		}
		
		// expose the local bean under the remote name as well
		try 
		{
			// Runs after the scan has deployed this bean. It binds the object found under the
			// local name to the remote name as well, so lookups by either name find it.
			this.ctx.bind( "ObjetoAquisicaoRemoteManagerBean/remote", this.ctx.lookup( "ObjetoAquisicaoRemoteManagerBean/local" ) );
		}
		catch ( final NamingException e )
		{
			// Unlike the other boot failures, this one is wrapped in a plain RuntimeException.
			throw new RuntimeException( e );
		}
		
		final Runnable shutdown  = new Runnable( )
		{
			@Override
			public void run()
			{
				try
				{
					final ShutdownCommand shutdownCommand = new ShutdownCommand();
					shutdownCommand.setContext( LocalMyContainerMitenoServiceLocator.this.ctx );
					shutdownCommand.shutdown();
				}
				catch (final Exception e) 
				{
					LOG.error( "Error shutdown", e );
				} 
			}
		};
		// Runs at JVM exit. A shutdown error is logged, not thrown.
		Runtime.getRuntime().addShutdownHook( new Thread( shutdown ) );
	}

	@Override
	public MitenoService locate()
	{
		try 
		{
			// Every call does a fresh lookup by the name the scanner bound for MitenoServiceBean.
			return (MitenoService) new InitialContext().lookup( "MitenoServiceBean/local" );
		}
		catch ( final NamingException e )
		{
			// A missing binding, such as a lookup made before the constructor finished, surfaces
			// here as an unchecked exception.
			throw new MitenoDesktopRuntimeException( e );
		}
	}
}
