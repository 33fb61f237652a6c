/*
 * Finds a root of three user-written equations F0, F1, F2 = 0 in the unknowns x, y, z by
 * Newton-Raphson, with five named constants a through e usable in the expressions. init builds a
 * form whose three cards (guesses, constants, constraint expressions) are switched by a Choice.
 * The Compute button runs update_calc, which loads the form into x and args, then repeats nrhapit
 * until the summed relative change falls below 0.001 or the step count passes 100. Each step
 * evaluates the expressions through func and a central-difference Jacobian from jacobian_num, and
 * both write the current point into the shared args array before evaluating.
 */
import com.helplets.awt.PercentLayout;

import java.applet.Applet;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

import jigl.math.Matrix;

public class newtrhap extends Applet {
  
  
  /**
   * One parser per constraint; func rebuilds every entry on each call, so nothing here persists
   * between evaluations.
   */
  MVarEquParser[] eq;
  
  Panel p_vars, p_constants, p_constraints;
  CardLayout cl;
  Choice ch_screen;

  Matrix f;
  Matrix x;
  Matrix w;
  
  int n;
  int n_const;
  
  double total;
  double mol;
  
  NumInput ni_vars[];
  NumInput ni_constants[];
  TextField ni_constraints[];
  
  String var_names[];
  /**
   * Slots 0..n-1 hold the unknowns and slots n..n+n_const-1 the constants, in the same order as
   * var_names, and both arrays go to the parser together.
   */
  double args[];
  
  double k1, k2, k3, k4, M;
  
  public void init()  {

    k1=3.0e-12;
    k2=1.2e-33;
    k3=0.00055;
    k4=6.9e-16;
    M=1.0e15;
    

    // set up the main variables
    n = 3;
    n_const = 5;
    x = new Matrix(n,1);
    f = new Matrix(n,1);
    w = new Matrix(n,n);
    eq = new MVarEquParser[n];
    
    // fill up the variable names & args vector
    var_names = new String[n+n_const];
    args = new double[n+n_const];
    
    var_names[0]="x";
    var_names[1]="y";
    var_names[2]="z";
    
    // fill up with the constant names
    var_names[3]="a";
    var_names[4]="b";
    var_names[5]="c";
    var_names[6]="d";
    var_names[7]="e";
    
    // zero the vector
    for (int i=0;i<n+n_const;i++) {
      args[i] = 0.0;
    }
    // fill up the guess vector
    for (int i=0;i<n;i++) {
      x.set(i,0,args[i]);
    }
    
    
    // *********** SET UP USER INTERFACE  ***************
    
    ni_vars = new NumInput[n];
    ni_constraints = new TextField[n];
    ni_constants = new NumInput[n_const];

    // fill up the num inputs with the numbers from the args vector
    for (int i=0;i<n;i++) {
      ni_vars[i] = new NumInput(String.valueOf(args[i]),15);
    }
    
    // fill up the constraint fields
    for (int i=0;i<n;i++) {
      // Each field starts as the variable's own name, so an untouched form solves x = 0, y = 0, z
      // = 0.
      ni_constraints[i] = new TextField(var_names[i],15);
      ni_constraints[i].setEditable(true);
    }
    
    // fill up the constants fields
    for (int i=0;i<n_const;i++) {
      ni_constants[i] = new NumInput(String.valueOf(args[n+i]));
    }
    
    p_vars = new Panel();
    p_vars.setLayout(new PercentLayout());
    // Rows are 15 units tall and stacked downward, so three rows fill 0 to 45 and five rows fill 0
    // to 75.
    int ypos = 0;
    for  (int i=0;i<n;i++) {
      p_vars.add("left=0 right=20 top=" + ypos + " bottom=" + (ypos+15),
                 new Label(var_names[i] + " = "));
      p_vars.add("left=20 right=100 top=" + ypos + " bottom=" + (ypos+15),
                 ni_vars[i]);
      ypos += 15;
    }
    
    p_constants = new Panel();
    p_constants.setLayout(new PercentLayout());
    ypos = 0;
    for (int i=0;i<n_const;i++) {
      p_constants.add("left=0 right=20 top=" + ypos + " bottom=" + (ypos+15),
                      new Label(var_names[n+i] + " = "));
      p_constants.add("left=20 right=100 top=" + ypos + " bottom=" + (ypos+15),
                      ni_constants[i]);
      ypos += 15;
    }
    
    p_constraints = new Panel();
    p_constraints.setLayout(new PercentLayout());
    ypos = 0;
    for  (int i=0;i<n;i++) {
      p_constraints.add("left=0 right=20 top=" + ypos + " bottom=" + (ypos+15),
                        new Label("F" + i)) ;
      p_constraints.add("left=20 right=80 top=" + ypos + " bottom=" + (ypos+15),
                        ni_constraints[i]);
      p_constraints.add("left=80 right=100 top=" + ypos + " bottom=" + (ypos+15),
                        new Label(" = 0"));
      ypos += 15;
    }
    
    ch_screen = new Choice();
    ch_screen.addItem("Variables");
    ch_screen.addItem("Constants");
    ch_screen.addItem("Constraints");
    
    cl = new CardLayout();
    controls = new Panel();
    controls.setLayout(cl);
    
    text= new TextArea("");

    this.setLayout(new PercentLayout());
    
    this.add("left=0 right=100 top=0 bottom=10",ch_screen);
    this.add("left=0 right=100 top=10 bottom=50",controls);
    this.add("left=0 right=100 top=50 bottom=60",new Button("Compute Equilibrium"));
    this.add("left=0 right=100 top=60 bottom=100",text);
    
    
    // Card names must match the Choice items exactly, because action shows the card named by the
    // selected item's text.
    controls.add("Variables",p_vars);
    controls.add("Constants",p_constants);
    controls.add("Constraints",p_constraints);
    
    cl.show(controls,"Variables");
  }
    
    Panel controls;
    TextArea text;
    
    public void update_calc() {
      
      boolean done;
      int iter;
      double dcon;
      double x_old[];
      double sum;
      
      dcon = 0.001;
      
      // update the variables guess
      for (int i=0;i<n;i++) {
        // Guesses are reread from the form on every run, so each computation starts from the
        // displayed values, not from the previous result.
        x.set(i,0,ni_vars[i].getDouble());
      }
      
      // update the constants vector
      for (int i=0;i<n_const;i++) {
        args[i+n] = ni_constants[i].getDouble();
      }
      
      // The column headed dcon actually prints each step's summed change, not the fixed threshold.
      text.setText("iter\tx\ty\tz\tdcon\n");
      
      done = false;
      iter=0;
      x_old = new double[n];
      sum = 0.0;
      while (!done) {
        // Snapshot the point before the step so the change can be measured afterwards.
        for (int i=0;i<n;i++) {
          x_old[i]=x.get(i,0);
        }
        try {
          nrhapit();
        } catch (IllegalArgumentException e) {
          text.appendText("\n  " + e.getMessage() + "\n");
          return;
        }
        sum = 0.0;
        for (int i=0;i<n;i++) {
          double diff;
          diff = 2.0;
          // Relative change is 2(old-new)/(old+new); for example, old 1.0 and new 0.9 give 0.2/1.9
          // ≈ 0.105. When old equals -new the denominator would be zero, so the change counts as
          // 2.0, or as 0 when both are zero.
          if ( x_old[i] != -(x.get(i,0)) ) {
            diff = 2.0*(x_old[i] - x.get(i,0))/(x_old[i] + x.get(i,0));
          } else if ( x_old[i] == 0.0 ) {
            diff = x_old[i]-x.get(i,0);
          }
          sum += Math.abs( diff );
        }
        
        text.appendText("" + iter + "\t");
        for (int i=0;i<n;i++)
          text.appendText("" + StrLib.round(x.get(i,0),3) + "\t");
        text.appendText("" + StrLib.round(sum,3) + "\n");
        
        iter++;
        if (sum < dcon) {
          done = true;
          text.appendText("\n  Convergence Reached\n");
        } else if ( iter > 100 ) {
          done = true;
          text.appendText("\n  Convergence Failed\n");
        }
      }
    }
    
    public boolean handleEvent(Event evt) {
      return super.handleEvent(evt);
    }
    
    /**
     * A click on any Button starts the solve, and a Choice selection flips the visible card.
     */
    public boolean action(Event evt, Object arg) {
      
      if (evt.target instanceof Button) {
        update_calc();
        return true;
      } else if (evt.target instanceof Choice) {
        cl.show(controls, ch_screen.getSelectedItem());
        return true;
      } else {
        return super.action(evt,arg);
      }
    }
    
    public void nrhapit() {
      /*   **  ONE NEWTON-RAPHSON STEP, USES FUNC AND JACOBIAN_NUM  **   */
      
      double temp;
      
      // These calls sit outside the try, so a parse error raised as IllegalArgumentException in
      // func reaches update_calc and ends the run.
      f = func(x);
      w = jacobian_num(x);
      
      try {
        // After gaussj, x is moved by minus each entry of f, so f is treated as the step solving
        // w·dx = f.
        w.gaussj(f);
        // update steps
        for (int i=0;i<n;i++) {
          temp = -f.get(i,0);
          x.set(i,0,x.get(i,0)+temp);
        }
        
        return;
        
      } catch (Exception e) {
        text.appendText("\n Problem with matrix inversion \n");
        
        text.appendText(" Attempting to randomize guess \n");
        // Each unknown shifts by a value in (-0.005, 0.005]; the loop in update_calc then measures
        // this as an ordinary step and continues.
        for (int i=0;i<n;i++) x.set(i,0,x.get(i,0)+0.01*(0.5-Math.random()));
        
        return;
      }
    }
    
    public Matrix func(Matrix x_in) {
      /*   **  EVALUATES THE CONSTRAINT EQUATIONS AT X_IN  **   */
      
      Matrix f_ret;
      
      f_ret = new Matrix(n,1);
      
      
      // put the x_in vector into args
      for (int i=0;i<n;i++) {
        // This overwrites only the unknown slots, leaving the constants loaded by update_calc in
        // place.
        args[i] = x_in.get(i,0);
      }
      
      // generate the equations
      for (int i=0;i<n;i++) {
        try {
          // The expression is reparsed on every evaluation, so edits to the constraint fields take
          // effect mid-run. A parse error is printed and stops the run, which update_calc reports.
          eq[i] = new MVarEquParser(ni_constraints[i].getText(),n+n_const,var_names);
          f_ret.set(i,0,eq[i].evaluate(n+n_const,args));
        } catch ( MEE e ) {
          System.out.println(e);
          throw new IllegalArgumentException("F" + i + ": " + e.getMessage());
        }
      }
      
      return(f_ret);
    }
    
    
    public Matrix jacobian_num(Matrix x_in) {
      /*   **  FILLS W WITH NUMERICALLY CALCULATED DERIVATIVES  **   */
      double temp;
      double change;
      Matrix w_ret;
      Matrix f0,f1;
      
      
      w_ret = new Matrix(n,n);
      
      // calculate f(x)
      f0 = func(x_in);
      
      for (int j=0;j<n;j++) {
        // The step is 0.1% of the current value, or 0.001 at zero; for x = 2 it is 0.002, probing
        // 2.002 and 1.998. A negative value gives a negative step, and the sign cancels in the
        // quotient.
        temp=x.get(j,0) ; change=0.001*1.0;
        if (temp != 0.0) change = 0.001*temp;
        
        // The perturbation is applied to the field x while func reads x_in; from nrhapit these are
        // the same Matrix, so the shifted value reaches func.
        x.set(j,0,temp+change);
        f1 = func(x_in);
        
        for (int i=0;i<n;i++) {
          w_ret.set(i,j,(f1.get(i,0)-f0.get(i,0))/change);
        }
        
        x.set(j,0,temp-change);
        f1 = func(x_in);
        
        for (int i=0;i<n;i++) {
          // This combines the stored forward quotient (f(x+h)-f0)/h with (f(x-h)-f0)/h. f0
          // cancels, leaving (f(x+h)-f(x-h))/(2h), the central difference.
          w_ret.set(i,j,0.5*(w_ret.get(i,j)-(f1.get(i,0)-f0.get(i,0))/change));
        }
        
        // Restore the coordinate so the next column and nrhapit's update start from the
        // unperturbed point.
        x.set(j,0,temp);
      }
      
      return(w_ret);
    }
}
