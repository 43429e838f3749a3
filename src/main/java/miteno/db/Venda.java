/*
 * JPA entity for one sale: the database assigns id on insert, and numeroConsignacao is set after
 * the sale is registered.
 */
package miteno.db;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
public class Venda
{
	@Id
	@GeneratedValue( strategy = GenerationType.IDENTITY )
	public Long id;
	public String cliente;
	public BigDecimal valor;
	public String numeroConsignacao;
}
