/*
 * Wraps a collection of EquipoCopa as given. Unlike ResultadoTabla, it has no tournament name, id
 * or legend.
 */
package ar.com.norravex.servicios.dto;

import java.util.Collection;

public class ResultadoTablaCopa implements Resultado {

    private static final long serialVersionUID = 7541173686197298521L;
    private Collection<EquipoCopa> equiposCopa;

    public ResultadoTablaCopa(Collection<EquipoCopa> equiposCopa) {
        this.equiposCopa = equiposCopa;
    }

    public Collection<EquipoCopa> getEquiposCopa() {
        return equiposCopa;
    }

    public void setEquiposCopa(Collection<EquipoCopa> equiposCopa) {
        this.equiposCopa = equiposCopa;
    }
}
