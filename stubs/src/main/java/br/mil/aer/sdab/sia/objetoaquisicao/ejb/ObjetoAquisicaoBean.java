// Stand-in: the outside system's bean.
package br.mil.aer.sdab.sia.objetoaquisicao.ejb;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table( name = "objeto_aquisicao" )
public class ObjetoAquisicaoBean
{
	@Id
	private Long id;
	public String descricao;
}
