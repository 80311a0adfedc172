/*
 * Chooses a task class from the integer type returned by the command's b() and wraps the command
 * in it, returning null for any type with no mapping. a and b cover different sets of types, so
 * the same command can get a task from one factory and null from the other.
 */
package com.vivo.push.c;

public final class af {
    /**
     * In a, type 0 and types 2000 to 2005 and 2008 to 2015 all go to ag, while 2006 and 2007 get
     * their own classes; types 12, 100 and 101 are handled only here.
     */
    public static com.vivo.push.l_2 a(com.vivo.push.o_2 command) {
        com.vivo.push.l_2 task;
        int type = command.b();
        switch (type) {
            case 0:
                task = new ag(command);
                break;
            case 1:
                task = new z_2(command);
                break;
            case 2:
                task = new h_2(command);
                break;
            case 3:
                task = new p_2(command);
                break;
            case 4:
                task = new r_2(command);
                break;
            case 5:
                task = new u_2(command);
                break;
            case 6:
                task = new w_2(command);
                break;
            case 7:
                task = new n_2(command);
                break;
            case 8:
                task = new l_2(command);
                break;
            case 9:
                task = new g_2(command);
                break;
            case 10:
                task = new d_2(command);
                break;
            case 11:
                task = new ac(command);
                break;
            case 12:
                task = new f_2(command);
                break;
            case 20:
                task = new ae(command);
                break;
            case 100:
                task = new b_2(command);
                break;
            case 101:
                task = new c_2(command);
                break;
            // The nested switch covers the 2000-range codes that the outer switch has no case for.
            // For example, type 2010 falls through to here and yields ag, while type 2016 reaches
            // the inner default and yields null.
            default:
                switch (type) {
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2004:
                    case 2005:
                        task = new ag(command);
                        break;
                    case 2006:
                        task = new a_2(command);
                        break;
                    case 2007:
                        task = new ah(command);
                        break;
                    case 2008:
                    case 2009:
                    case 2010:
                    case 2011:
                    case 2012:
                    case 2013:
                    case 2014:
                    case 2015:
                        task = new ag(command);
                        break;
                    default:
                        task = null;
                        break;
                }
        }
        return task;
    }

    /**
     * b returns only y_2 subclasses: it gives null for 0, 12, 100, 101 and every 2000-range code
     * except 2016. Type 2016 maps to k_2, which a never produces, and type 20 gives ae just as it
     * does in a.
     */
    public static y_2 b(com.vivo.push.o_2 command) {
        y_2 task;
        int type = command.b();
        switch (type) {
            case 1:
                task = new z_2(command);
                break;
            case 2:
                task = new h_2(command);
                break;
            case 3:
                task = new p_2(command);
                break;
            case 4:
                task = new r_2(command);
                break;
            case 5:
                task = new u_2(command);
                break;
            case 6:
                task = new w_2(command);
                break;
            case 7:
                task = new n_2(command);
                break;
            case 8:
                task = new l_2(command);
                break;
            case 9:
                task = new g_2(command);
                break;
            case 10:
                task = new d_2(command);
                break;
            case 11:
                task = new ac(command);
                break;
            default:
                switch (type) {
                    case 20:
                        task = new ae(command);
                        break;
                    case 2016:
                        task = new k_2(command);
                        break;
                    default:
                        task = null;
                        break;
                }
        }
        return task;
    }
}
