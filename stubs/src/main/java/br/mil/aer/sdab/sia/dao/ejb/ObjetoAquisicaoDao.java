// Stand-in: the outside system's bean.
package br.mil.aer.sdab.sia.dao.ejb;

import br.mil.aer.sdab.sia.objetoaquisicao.ejb.ObjetoAquisicaoBean;

import java.util.List;

public interface ObjetoAquisicaoDao
{
	List<ObjetoAquisicaoBean> listar();
}
