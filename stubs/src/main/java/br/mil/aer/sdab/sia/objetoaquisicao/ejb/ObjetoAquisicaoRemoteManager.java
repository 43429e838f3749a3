// Stand-in: the outside system's bean.
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import java.util.List;

public interface ObjetoAquisicaoRemoteManager
{
	List<ObjetoAquisicaoBean> listar();
}
