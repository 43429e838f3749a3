// Stand-in: the outside system's bean.
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import br.mil.aer.sdab.sia.dao.ejb.ObjetoAquisicaoDao;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ObjetoAquisicaoRemoteManagerBean implements ObjetoAquisicaoRemoteManager
{
	@EJB
	private ObjetoAquisicaoDao dao;

	@Override
	public List<ObjetoAquisicaoBean> listar()
	{
		return this.dao.listar();
	}
}
