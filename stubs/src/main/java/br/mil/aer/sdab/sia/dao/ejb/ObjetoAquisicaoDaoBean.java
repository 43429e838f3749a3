// Stand-in: the outside system's bean.
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ObjetoAquisicaoDaoBean implements ObjetoAquisicaoDao
{
	@PersistenceContext( unitName = "sia" )
	private EntityManager em;

	@Override
	public List<ObjetoAquisicaoBean> listar()
	{
		return this.em.createQuery( "select o from ObjetoAquisicaoBean o order by o.id", ObjetoAquisicaoBean.class ).getResultList();
	}
}
