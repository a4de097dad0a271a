/*
 * Maps player positions from two outside encodings, a numeric code and a lowercase word, onto one
 * set of constants. Each constant also carries a sort rank that is separate from its declaration
 * order.
 */
package ar.com.norravex;

public enum PosicionFormacion {
    ARQUERO (1), DEFENSOR (2),MEDIO_CAMPO (3),ENGANCHE(4),DELANTERO(5),DT(7),SIN_POSICION(6);
    /**
     * The rank does not follow declaration order: SIN_POSICION ranks 6 and DT ranks 7, so sorting
     * by orden() puts DT last.
     */
    private int ordenPosicion;
    private PosicionFormacion(int ordenPosicion){
        this.ordenPosicion = ordenPosicion;
    }
    public int orden(){
        return ordenPosicion;
    }

    /**
     * Any code outside 1 to 5, including 0 and negative numbers, falls to the default branch and
     * maps to SIN_POSICION.
     */
    public static PosicionFormacion getEquivalenteDeDataFactory(int posicion){
        PosicionFormacion formacion = SIN_POSICION;
        switch (posicion){
            case 1:
                formacion = ARQUERO;
                break;
            case 2:
                formacion =  DEFENSOR;
                break;
            case 3:
                formacion =  MEDIO_CAMPO;
                break;
            case 4:
                formacion =  DELANTERO;
                break;
            case 5:
                formacion =  DT;
                break;
            default:
                formacion =  SIN_POSICION;
                break;
        }
        return formacion;
    }
    public static PosicionFormacion getEquivalenteOle(String posicion){
        // Each literal sits on the left of equals, so null input yields SIN_POSICION instead of
        // throwing. Matching is case-sensitive, so "Ataque" also falls back to SIN_POSICION.
        return "ataque".equals(posicion)?DELANTERO:"suplente".equals(posicion)?SIN_POSICION:"arquero".equals(posicion)?ARQUERO:
                "defensa".equals(posicion)?DEFENSOR:"medio".equals(posicion)?MEDIO_CAMPO:"dt".equals(posicion)?DT:
                        SIN_POSICION;
    }
}
